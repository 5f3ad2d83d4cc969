/*
 * Holds the top-level config: version, analytics mode, analytics domain and every zone keyed by
 * zoneName. decode resets these fields and rebuilds the map from the zones array, passing each
 * entry to ZYAGAdZoneConfig.decode.
 */
package com.telnodex.zyadaggregate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;

// 全局配置：版本、统计方式、统计域名和全部广告位（以 zoneName 为键）
public class ZYAGGlobalConfig {
    public int configVersion;
    // 0、1：不自行统计；2、3：发送到 domainUrl
    public int useUmeng;
    public String domainUrl;
    /**
     * Insertion-ordered, so zones keep their JSON order; a repeated zoneName replaces the earlier
     * config but keeps its first slot.
     */
    public LinkedHashMap<String, ZYAGAdZoneConfig> zoneConfigs = new LinkedHashMap<String, ZYAGAdZoneConfig>();

    public void decode(JSONObject json) throws JSONException {
        // configVersion is required, and getInt throws if it is absent; the other keys fall back
        // to 0, null or an empty map.
        configVersion = json.getInt("configVersion");
        useUmeng = json.optInt("useUmeng", 0);
        domainUrl = json.optString("domainUrl", null);
        zoneConfigs.clear();
        JSONArray zones = json.optJSONArray("zones");
        for (int i = 0; zones != null && i < zones.length(); i++) {
            ZYAGAdZoneConfig zoneConfig = new ZYAGAdZoneConfig();
            zoneConfig.decode(zones.getJSONObject(i));
            zoneConfigs.put(zoneConfig.zoneName, zoneConfig);
        }
    }

    @Override
    public String toString() {
        return String.format("{configVersion=%d, useUmeng=%d, domainUrl=%s, zones=%s}",
                configVersion, useUmeng, domainUrl, zoneConfigs.values());
    }
}
