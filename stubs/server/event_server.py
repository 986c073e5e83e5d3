#!/usr/bin/env python3
"""Stand-in for the event server that the Event Scanner app's REST calls reach.

Serves accounts, events and visitors from data.json (beside this script) and
keeps activation codes, access tokens and qualifications in memory.  Writes
"sent" activation codes to STATE_DIR/outbox.txt and all kept qualifications
to STATE_DIR/qualifications.json.  Python 3 standard library only.

Usage: python3 event_server.py PORT [STATE_DIR]
"""
import json, os, secrets, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PREFIX = "/app/registration/ctl/api/mid/8902"
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
EVENTS = {e["event_id"]: e for e in DATA["events"]}
ACCOUNTS = {a["account_id"]: a for a in DATA["accounts"]}

STATE_DIR = HERE
LOCK = threading.Lock()
CODES = {}           # e-mail (lower case) -> last issued code (int)
TOKENS = {}          # access token -> account id
QUALIFICATIONS = {}  # "account_id" -> {"visitor_id": [qualification...]}

ERRORS = {
    101: (404, "no such account", "There is no account with this e-mail."),
    103: (403, "wrong activation code", "The activation code is wrong. Please request a new one."),
    105: (401, "not authorized", "You are not authorized. Please log in again."),
    106: (404, "request failed", "The request failed."),
}


class ApiError(Exception):
    def __init__(self, code, status=None, detail=""):
        super().__init__(code)
        self.code, self.status, self.detail = code, status, detail


def as_int(value):
    try:
        return int(value)
    except (TypeError, ValueError):
        return None


def account_by_email(email):
    email = (email or "").strip().lower()
    for acc in DATA["accounts"]:
        if acc["primary_email"].lower() == email:
            return acc
    raise ApiError(101, detail="no account has e-mail %r" % email)


def event_out(ev):
    return {k: ev[k] for k in ("event_id", "event_code", "event_name",
                               "event_date_from", "event_date_to", "settings")}


def account_out(acc):
    return {"account_id": acc["account_id"], "primary_email": acc["primary_email"],
            "owner_name": acc["owner_name"],
            "events": [event_out(EVENTS[i]) for i in acc["events"] if i in EVENTS]}


def visitor_out(ev, v):
    out = {"visitor_id": v["visitor_id"], "event_id": ev["event_id"], "event_code": ev["event_code"]}
    for k in ("name", "company", "facebook", "photo", "phone", "email", "position"):
        out[k] = v.get(k)
    return out


def authorize(q, need_event=False):
    with LOCK:
        acc_id = TOKENS.get(q.get("access_token", ""))
    if acc_id is None or acc_id != as_int(q.get("account_id")):
        raise ApiError(105, detail="missing or unknown token, or token of another account")
    acc = ACCOUNTS[acc_id]
    if need_event:
        ev_id = as_int(q.get("event_id"))
        if ev_id not in acc["events"] or ev_id not in EVENTS:
            raise ApiError(105, detail="event %r is not an event of account %d" % (q.get("event_id"), acc_id))
        return acc, EVENTS[ev_id]
    return acc, None


def activation_code(q, _body, _headers):
    acc = account_by_email(q.get("account_email"))
    code = secrets.randbelow(900000) + 100000
    with LOCK:
        CODES[acc["primary_email"].lower()] = code
        with open(os.path.join(STATE_DIR, "outbox.txt"), "a", encoding="utf-8") as f:
            f.write("%s %d\n" % (acc["primary_email"], code))
    return {}


def login(q, _body, _headers):
    acc = account_by_email(q.get("account_email"))
    key, given = acc["primary_email"].lower(), as_int(q.get("activation_code"))
    with LOCK:
        if given is None or CODES.get(key) != given:
            raise ApiError(103, detail="code does not match the last one issued to this e-mail")
        del CODES[key]
        token = secrets.token_hex(16)
        TOKENS[token] = acc["account_id"]
    return {"access_token": token, "account": account_out(acc)}


def synchronize(q, _body, _headers):
    return {"account": account_out(authorize(q)[0])}


def get_visitors(q, _body, headers):
    _, ev = authorize(q, need_event=True)
    try:
        wanted = json.loads(headers.get("visitors") or "[]")
        wanted = [as_int(i) for i in wanted]
    except (ValueError, TypeError):
        raise ApiError(106, 400, "header 'visitors' is not a JSON array of ids")
    known = {v["visitor_id"]: v for v in ev["visitors"]}
    seen, out = set(), []
    for i in wanted:
        if i in known and i not in seen:
            seen.add(i)
            out.append(visitor_out(ev, known[i]))
    return {"visitors": out}


def post_visitors(q, body, _headers):
    acc, _ = authorize(q, need_event=True)
    try:
        visitors = json.loads(body.decode("utf-8"))["visitors"]
        entries = {str(int(v["visitor_id"])): [
            {"selector_id": int(s["selector_id"]), "selected_value": s.get("selected_value")}
            for s in v.get("qualifications") or []] for v in visitors}
    except (ValueError, TypeError, KeyError, AttributeError):
        raise ApiError(106, 400, "body is not the expected JSON")
    with LOCK:
        QUALIFICATIONS.setdefault(str(acc["account_id"]), {}).update(entries)
        path = os.path.join(STATE_DIR, "qualifications.json")
        with open(path + ".tmp", "w", encoding="utf-8") as f:
            json.dump(QUALIFICATIONS, f, indent=2, ensure_ascii=False)
            f.write("\n")
        os.replace(path + ".tmp", path)
    return {}


ROUTES = {
    ("GET", "/auth/activation_code"): activation_code,
    ("GET", "/auth/login"): login,
    ("GET", "/account/synchronize"): synchronize,
    ("GET", "/event/visitors"): get_visitors,
    ("POST", "/event/visitors"): post_visitors,
}


class Handler(BaseHTTPRequestHandler):
    def handle_call(self, method):
        url = urlsplit(self.path)
        q = {k: v[-1] for k, v in parse_qs(url.query).items()}
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        path = url.path.rstrip("/")
        route = ROUTES.get((method, path[len(PREFIX):])) if path.startswith(PREFIX + "/") else None
        try:
            if route is None:
                raise ApiError(106, 404, "no such call: %s %s" % (method, url.path))
            status, answer = 200, route(q, body, self.headers)
        except ApiError as e:
            status, internal, user = ERRORS[e.code]
            status = e.status or status
            answer = {"error": {"code": e.code, "internal_message": e.detail or internal,
                                "user_message": user, "more_info": internal}}
        data = json.dumps(answer, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self): self.handle_call("GET")
    def do_POST(self): self.handle_call("POST")
    def log_message(self, *args): pass  # quiet


def main():
    global STATE_DIR
    if len(sys.argv) not in (2, 3):
        sys.exit("usage: event_server.py PORT [STATE_DIR]")
    port = int(sys.argv[1])
    if len(sys.argv) == 3:
        STATE_DIR = sys.argv[2]
    os.makedirs(STATE_DIR, exist_ok=True)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("event server on http://127.0.0.1:%d" % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        server.server_close()


if __name__ == "__main__":
    main()
