package com.belvotec.scanner.util;

import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.model.LeadQualificationModel;
import com.belvotec.scanner.model.SelectorType;
import com.belvotec.scanner.model.SettingsModel;
import com.belvotec.scanner.ui.ViewUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements the caching of color-like settings and colors for leads.
 */
public class ColorsCache {
    /**
     * Synchronized because LeadColorSelector writes from its worker thread and reads from the
     * caller's thread.
     */
    private final Map<Long, SettingsModel> data = Collections.synchronizedMap(new HashMap<Long, SettingsModel>
            ());

    /**
     * Entries are keyed by setting id; a later put replaces an earlier setting with the same id.
     */
    public void putSetting(SettingsModel item) {
        data.put(item.id(), item);
    }

    public void putSettings(Collection<SettingsModel> items) {
        final Iterator<SettingsModel> itr = items.iterator();
        SettingsModel item;
        while (itr.hasNext()) {
            item = itr.next();
            data.put(item.id(), item);
        }
    }

    /**
     * Indicates whether the cache contains the settings for all qualification-items of the lead, so that
     * {@link #optColorForLead(LeadModel)} can be evaluated without querying the db.
     *
     * @param lead The lead model instance.
     * @return True if all settings are cached or the lead has no qualification-items, false otherwise.
     */
    public boolean hasCachedSettingsForLead(LeadModel lead) {
        boolean allCached = true;
        // Settings are looked up by each qualification's selectorId; a lead with no qualifications
        // counts as fully cached.
        for (LeadQualificationModel qual : lead.qualifications().values()) {
            if (!data.containsKey(qual.selectorId())) {
                allCached = false;
                break;
            }
        }
        return allCached;
    }

    /**
     * Returns the color of the first COLOR setting, in qualification iteration order, whose option
     * equals the selected value. Options and colors are parallel lists matched by index. Returns
     * null when nothing matches or a setting is not cached.
     */
    public Integer optColorForLead(LeadModel lead) {
        SettingsModel sett;
        int n;
        for (LeadQualificationModel qual : lead.qualifications().values()) {
            sett = data.get(qual.selectorId());
            if (sett != null && sett.selectorType() == SelectorType.COLOR) {
                n = sett.selectorOptions().size();
                for (int i = 0; i < n; i++) {
                    if (qual.selectedValue().equals(sett.selectorOptions().get(i))) {
                        return ViewUtils.getColorForName(sett.selectorColors().get(i));
                    }
                }
            }
        }
        return null;
    }
}
