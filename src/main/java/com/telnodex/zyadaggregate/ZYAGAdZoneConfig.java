/*
 * Holds one zone's name, type, default-config flag and platform configs, filled from one entry of
 * the global config's zones array. decode overwrites every field and rebuilds the platform list.
 * It stamps each platform config with the zone's own type, so an adapter can later be chosen from
 * that config alone.
 */
package com.telnodex.zyadaggregate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// 广告位配置及其下各平台的配置
public class ZYAGAdZoneConfig {
    public String zoneName;
    public ZYAdAggregate.ZoneType zoneType;
    public boolean useDefaultConfigs;
    public List<ZYAGAdPlatformConfig> platformConfigs = new ArrayList<ZYAGAdPlatformConfig>();

    // zoneType 可写作数字（1-5）或名称（如 "ZYAGAdZoneTypeBanner"）
    public void decode(JSONObject json) throws JSONException {
        zoneName = json.getString("zoneName");
        Object type = json.get("zoneType");
        // A JSON number goes to valueOfInt and any other value goes to valueOfString by its text;
        // 0 or a bare 'Banner' yields null, which is stored as is.
        zoneType = type instanceof Number ? ZYAdAggregate.ZoneType.valueOfInt(((Number) type).intValue())
                : ZYAdAggregate.ZoneType.valueOfString(type.toString());
        useDefaultConfigs = json.optBoolean("useDefaultConfigs", false);
        // Cleared first, so decoding into the same object twice does not keep platforms from the
        // earlier JSON.
        platformConfigs.clear();
        JSONArray platforms = json.optJSONArray("platforms");
        // A missing platforms array leaves the list empty; an entry without platformId makes
        // getInt throw JSONException.
        for (int i = 0; platforms != null && i < platforms.length(); i++) {
            JSONObject platform = platforms.getJSONObject(i);
            ZYAGAdPlatformConfig platformConfig = new ZYAGAdPlatformConfig();
            platformConfig.platformId = platform.getInt("platformId");
            platformConfig.zoneType = zoneType;
            // An absent appId or zoneId stays null, and an absent zonePosId becomes 0.
            platformConfig.appId = platform.optString("appId", null);
            platformConfig.zoneId = platform.optString("zoneId", null);
            platformConfig.zonePosId = platform.optInt("zonePosId", 0);
            platformConfigs.add(platformConfig);
        }
    }

    @Override
    public String toString() {
        return String.format("{zoneName=%s, zoneType=%s, useDefaultConfigs=%b, platforms=%d}",
                zoneName, zoneType, useDefaultConfigs, platformConfigs.size());
    }
}
