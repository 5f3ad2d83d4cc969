/*
 * Keeps one shared instance that loads an encrypted JSON ad configuration, builds one ad zone
 * object for each configured zone, and creates platform adapters when asked. init records the
 * activity, key and device fields and starts an asynchronous IP location check. It then loads the
 * configuration saved in external files, or the bundled asset if there is none.
 * refreshRemoteConfig asks the config server for a newer configuration, decrypts and decodes it on
 * the UI thread, saves it when its version is higher, reloads the zones and tells the delegate the
 * outcome. Registered platforms are kept by type id so adapters can be built by reflection.
 * sendAnalyticsEvent reports ad events to a server named in the loaded configuration. init must
 * run before refreshing or sending events, since those use the activity and HTTP client it sets.
 */
package com.telnodex.zyadaggregate;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ZYAdAggregate {
    // 版本信息
    public static final String version = "1.4.6";

    private static ZYAGLogger _logger;

    public static void setLogger(ZYAGLogger logger) {
        ZYAdAggregate._logger = logger;
    }

    /**
     * Returns the logger passed to setLogger. When none was set, including after setLogger(null),
     * it creates a ZYAGBaseLogger and keeps it, so callers never get null here.
     */
    public static ZYAGLogger getLogger() {
        if (ZYAdAggregate._logger == null) {
            _logger = new ZYAGBaseLogger();
        }
        return _logger;
    }

    private static ZYAdAggregate _instance;
    // 单例对象
    public static ZYAdAggregate instance() {
        // Creates the instance lazily on first call. The private constructor makes this the only
        // way to obtain one.
        if (_instance == null) {
            _instance = new ZYAdAggregate();
        }
        return _instance;
    }
    private ZYAdAggregate() { }

    // 配置域名
    private String _configHost = "http://adconfig.example:8080/";

    // 全局配置信息
    private ZYAGGlobalConfig _globalConfig;
    /**
     * The configuration last read from disk or the asset, or accepted from the server. Its
     * configVersion is sent with each refresh request, and remote versions are compared against
     * it.
     */
    private ZYAGGlobalConfig _localConfig;
    public ZYAGGlobalConfig getLocalConfig() {
        return _localConfig;
    }
    public void setLocalConfig(ZYAGGlobalConfig localConfig) {
        this._localConfig = localConfig;
    }

    // 全部广告位
    private HashMap<String, ZYAGAdZone> _adZones = new HashMap<String, ZYAGAdZone>();
    // 全部适配的平台
    private HashMap<Integer, ZYAGAdPlatform> _adPlatforms = new HashMap<Integer, ZYAGAdPlatform>();

    // 周期代理
    public IZYAdAggregateDelegate delegate;

    /**
     * Supplies assets, the external files directory, the app version and the UI thread for
     * callbacks. It stays null until init runs.
     */
    private Activity _activity;
    private String _zyKey;
    private OkHttpClient _client;

    // 设备标识
    private String _deviceSymbol;
    /**
     * Set by init to 1 when the system language code is "zh" and 2 otherwise. _device is fixed at
     * 3. Both go out as query parameters on config and analytics requests.
     */
    private int _language;
    private int _device;

    private String _province;
    /**
     * Written from the OkHttp callback thread by the IP check and read by isIncludeProvince from
     * the caller's thread; volatile makes the write visible there. It stays false until a lookup
     * reports a matching city.
     */
    private volatile boolean isIncludes;

    // 广告类型
    public enum ZoneType {
        /**
         * The numeric values start at 1. refreshRemoteConfig uses value - 1 as a bit position, and
         * sendAnalyticsEvent sends value as "pt".
         */
        Banner(1), Interstitial(2), Video(3), Splash(4), Native(5);

        private final int value;
        ZoneType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Turns a numeric code back into a type. Any code outside 1 to 5, such as 0 or 6, gives
         * null.
         */
        public static ZoneType valueOfInt(int value) {
            ZoneType zoneType;
            switch (value) {
                case 1: {
                    zoneType = ZoneType.Banner;
                    break;
                }
                case 2: {
                    zoneType = ZoneType.Interstitial;
                    break;
                }
                case 3: {
                    zoneType = ZoneType.Video;
                    break;
                }
                case 4: {
                    zoneType = ZoneType.Splash;
                    break;
                }
                case 5: {
                    zoneType = ZoneType.Native;
                    break;
                }
                default: {
                    zoneType = null;
                    break;
                }
            }
            return zoneType;
        }
        /**
         * Maps the type names used in configuration data. Unknown names give null, and a null
         * argument throws NullPointerException from the string switch.
         */
        public static ZoneType valueOfString(String zoneTypeString) {
            ZoneType zoneTypeEnum;
            switch (zoneTypeString) {
                case "ZYAGAdZoneTypeBanner" : {
                    zoneTypeEnum = ZoneType.Banner;
                    break;
                }
                case "ZYAGAdZoneTypeInterstitial" : {
                    zoneTypeEnum = ZoneType.Interstitial;
                    break;
                }
                case "ZYAGAdZoneTypeVideo" : {
                    zoneTypeEnum = ZoneType.Video;
                    break;
                }
                case "ZYAGAdZoneTypeSplash" : {
                    zoneTypeEnum = ZoneType.Splash;
                    break;
                }
                case "ZYAGAdZoneTypeNative" : {
                    zoneTypeEnum = ZoneType.Native;
                    break;
                }
                default: {
                    zoneTypeEnum = null;
                    break;
                }
            }
            return zoneTypeEnum;
        }
    }

    // 错误信息
    public enum ErrorType {
        Null, AdZoneIdEmpty, TimeOut, PlatformAdFailed, UnrecognizedPlatform
    }

    public enum AnalyticsEventType {
        /**
         * These values 1 to 4 are sent as the "st" query parameter of analytics requests.
         */
        LoadAdSuccess(1), LoadAdFailed(2), AdDisplayed(3), AdClicked(4);
        private final int value;
        AnalyticsEventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    // 初始化运行环境
    public void init(Activity activity, String zyKey) {
        // Must come first, because getDefaultConfig and getLocalConfigPath both read assets and
        // files through this activity.
        _activity = activity;
        _zyKey = zyKey;
        // refreshRemoteConfig stops early and reports failure when this symbol is null and a
        // delegate is set.
        _deviceSymbol = ZYAGUtils.getIMEI(_activity);
        _language = ZYAGUtils.getLanguage().equals("zh") ? 1 : 2;
        _device = 3;
        _client = new OkHttpClient();
        // The lookup runs asynchronously, so isIncludeProvince can still return false right after
        // init returns.
        checkIpAddress(new ZYCheckIpAddressCallBack() {
            @Override
            public void checkIpAddressCallBack(boolean included) {
                if (included){
                    isIncludes = true;
                } else {
                    isIncludes = false;
                }
            }
        });

        // Tries the saved external file first and the bundled asset second. load runs only when
        // one of them decoded, so no zones exist until a config is loaded, either here or by a
        // successful refresh.
        _localConfig = getLocalGlobalConfig();
        if (_localConfig != null) {
            getLogger().log("本地配置信息" + _localConfig.toString());
        } else {
            _localConfig = getDefaultConfig();
            if (_localConfig != null) {
                getLogger().log("没有本地配置，使用默认配置");
            } else {
                getLogger().log("没有本地配置");
            }
        }
        if (_localConfig != null) {
            load(_localConfig);
        }

        getLogger().log(String.format("AdZone版本号：%s", ZYAdAggregate.version));
    }

    /**
     * Reads the asset ZYAGDefaultConfigs.ecf, decrypts it with ZYAGSecurity.decryptData, decodes
     * the bytes as UTF-8 and parses the JSON into a ZYAGGlobalConfig. Any step that fails returns
     * null, so init can log the result and carry on.
     */
    private ZYAGGlobalConfig getDefaultConfig() {
        ZYAGGlobalConfig config = null;
        byte[] buffer = null;
        AssetManager assetManager = null;
        InputStream assetInputStream = null;
        try {
            assetManager = _activity.getAssets();
            assetInputStream = assetManager.open("ZYAGDefaultConfigs.ecf");
            // The buffer is sized from available() and filled by a single read call.
            int size = assetInputStream.available();
            buffer = new byte[size];
            assetInputStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (assetInputStream != null) {
                try {
                    assetInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A null result from decryption is treated as failure, just like a read or parse error.
        byte[] dataBs = ZYAGSecurity.decryptData(buffer);
        if (dataBs == null) {
            return null;
        }
        String responseString = null;
        try {
            responseString = new String(dataBs, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        JSONObject localConfigJsonData = null;
        try {
            localConfigJsonData = new JSONObject(responseString);
        } catch (JSONException e) {
            e.printStackTrace();
            getLogger().error("config parse error : " + e.getLocalizedMessage());
            return null;
        }
        config = new ZYAGGlobalConfig();
        try {
            config.decode(localConfigJsonData);
        } catch (JSONException e) {
            e.printStackTrace();
            getLogger().error("config parse error : " + e.getLocalizedMessage());
            return null;
        }
        return config;
    }

    public String getSdkVersion() {
        // Gives the same text that init writes to the log.
        return String.format("AdZone版本号：%s", ZYAdAggregate.version);
    }

    public Activity getActivity() {
        return _activity;
    }

    /**
     * Joins the strings with the separator and adds no trailing separator. For example,
     * ["a","b","c"] with "/" gives "a/b/c", and an empty list gives "". It is used to carry a base
     * URL's path into a rebuilt HttpUrl.
     */
    public static String join(String join, List<String> strAry) {
        StringBuffer sb= new StringBuffer();
        int i = 0;
        for(String e: strAry){
            if (i == strAry.size() - 1) {
                sb.append(e);
            } else {
                sb.append(e).append(join);
            }
            i++;
        }
        return new String(sb);
    }

    // 远程配置刷新
    public void refreshRemoteConfig(ZoneType[] zoneTypes) {
        // 输出本地的配置信息
        if (_localConfig != null) {
            getLogger().log(String.format("本地配置：%s", _localConfig.toString()));
        } else {
            getLogger().log("没有本地配置");
        }

        // 广告类型
        int positionType = 0;
        // Builds a bitmask of the requested zone types. Banner sets bit 0 (value 1) and Video sets
        // bit 2 (value 4), so {Banner, Video} gives 5. Repeating a type leaves the mask unchanged,
        // and an empty array sends 0.
        for (ZoneType zoneType : zoneTypes) {
            positionType |= 1 << (zoneType.value - 1);
        }
        // 设备标识为空时通知失败
        if (_deviceSymbol == null && delegate != null) {
            delegate.onRefreshRemoteConfigFailed("device symbol is null");
            return;
        }

        // Takes scheme, host, port and path from _configHost and appends the fixed endpoint path.
        // The query carries the key, device symbol, language, device, type mask, app version, and
        // the local configVersion (0 when there is no local config). The last of these lets the
        // server compare versions.
        HttpUrl url_host_part = HttpUrl.parse(_configHost);
        HttpUrl requestUrl = new HttpUrl.Builder()
                .scheme(url_host_part.scheme())
                .host(url_host_part.host())
                .port(url_host_part.port())
                .addPathSegments(join("/", url_host_part.pathSegments()))
                .addPathSegments("ZYConvergeServer/app/v1/gp/GetPolymerizationInfo")
                .addQueryParameter("z", _zyKey)
                .addQueryParameter("s", _deviceSymbol)
                .addQueryParameter("l", String.valueOf(_language))
                .addQueryParameter("d", String.valueOf(_device))
                .addQueryParameter("p", String.valueOf(positionType))
                .addQueryParameter("si", ZYAGUtils.getVersion(_activity))
                .addQueryParameter("v", String.valueOf(_localConfig != null ? _localConfig.configVersion : 0))
                .build();

        Request request = new Request.Builder().url(requestUrl).get().build();
        // OkHttp runs these callbacks on a background thread. Every branch moves to the UI thread
        // with runOnUiThread before it touches zones, _localConfig or the delegate.
        _client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // On a network failure the local config is reloaded, so the zones still hold the
                // last known configuration after the failure is reported.
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLogger().error("远程配置获取失败：" + e.getLocalizedMessage());
                        if (ZYAdAggregate.this.delegate != null) {
                            ZYAdAggregate.this.delegate.onRefreshRemoteConfigFailed("response error : " + e.getLocalizedMessage());
                        }
                        if (_localConfig != null) {
                            load(_localConfig);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                byte[] data;
                try {
                    // The body is read here on the background thread because the read blocks. If
                    // it fails, the flow falls back to the local config and reports the failure.
                    data = response.body().bytes();
                } catch (IOException e) {
                    e.printStackTrace();
                    getLogger().error("config parse error : " + e.getLocalizedMessage());
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (_localConfig != null) {
                                load(_localConfig);
                            }
                            if (ZYAdAggregate.this.delegate != null) {
                                ZYAdAggregate.this.delegate.onRefreshRemoteConfigFailed(e.getLocalizedMessage());
                            }
                        }
                    });
                    return;
                }
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // From here on, each failing step follows the same path: decryption, UTF-8
                        // decoding, JSON parsing, reading "code", decoding or saving. It reloads
                        // _localConfig if present, reports to the delegate, and stops.
                        byte[] dataBs = ZYAGSecurity.decryptData(data);
                        if (dataBs == null) {
                            getLogger().error("config parse error : " + "请检查ZYKey是否正确以及所需必要权限");
                            if (_localConfig != null) {
                                load(_localConfig);
                            }

                            if (ZYAdAggregate.this.delegate != null) {
                                ZYAdAggregate.this.delegate.onRefreshRemoteConfigFailed("response error : " + "请检查ZYKey是否正确以及所需必要权限");
                            }
                        } else {
                            String responseString;
                            try {
                                responseString = new String(dataBs, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                getLogger().error("config parse error : " + e.getLocalizedMessage());
                                if (_localConfig != null) {
                                    load(_localConfig);
                                }

                                if (ZYAdAggregate.this.delegate != null) {
                                    ZYAdAggregate.this.delegate.onRefreshRemoteConfigFailed("response error : " + e.getLocalizedMessage());
                                }
                                return;
                            }

                            JSONObject responseJsonData;
                            try {
                                responseJsonData = new JSONObject(responseString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getLogger().error("config parse error : "+ e.getLocalizedMessage());
                                if (_localConfig != null) {
                                    load(_localConfig);
                                }
                                if (ZYAdAggregate.this.delegate != null) {
                                    ZYAdAggregate.this.delegate.onRefreshRemoteConfigFailed("response error : " + e.getLocalizedMessage());
                                }
                                return;
                            }

                            // code starts at -1, so a response without a "code" field goes to the
                            // error branch below, the same as any nonzero code.
                            int code = -1;
                            if (responseJsonData.has("code")) {
                                try {
                                    code = responseJsonData.getInt("code");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (_localConfig != null) {
                                        load(_localConfig);
                                    }
                                    if (ZYAdAggregate.this.delegate != null) {
                                        ZYAdAggregate.this.delegate.onRefreshRemoteConfigFailed("response error : " + e.getLocalizedMessage());
                                    }
                                    return;
                                }
                            }

                            if (code == 0) {
                                ZYAGGlobalConfig globalConfig = new ZYAGGlobalConfig();
                                try {
                                    globalConfig.decode(responseJsonData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (_localConfig != null) {
                                        load(_localConfig);
                                    }
                                    if (ZYAdAggregate.this.delegate != null) {
                                        ZYAdAggregate.this.delegate.onRefreshRemoteConfigFailed("response error : " + e.getLocalizedMessage());
                                    }
                                    return;
                                }
                                getLogger().log("远程配置信息：" + globalConfig.toString());
                                // Compares the remote version with the local one. With local 5 and
                                // remote 5 or 4, the local zone setup is kept but useUmeng and
                                // domainUrl are taken from the remote config, and nothing is
                                // written to disk. With remote 6, the response is saved and
                                // replaces the local config.
                                if (_localConfig != null && globalConfig.configVersion <= _localConfig.configVersion) {
                                    _localConfig.useUmeng = globalConfig.useUmeng;
                                    _localConfig.domainUrl = globalConfig.domainUrl;
                                    load(_localConfig);
                                } else {
                                    // Saves the re-serialized response JSON, encrypted again, in
                                    // the format getLocalGlobalConfig reads back. When there is no
                                    // path because there is no activity, nothing is saved, but the
                                    // new config is still used.
                                    String configPath = getLocalConfigPath();
                                    if (configPath != null) {
                                        String responseText = responseJsonData.toString();
                                        byte[] configFileData = ZYAGSecurity.encryptData(responseText.getBytes());
                                        try {
                                            writeAllBytesToFile(configPath, configFileData);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            getLogger().error("config parse error : " + e.getLocalizedMessage());
                                            if (_localConfig != null) {
                                                load(_localConfig);
                                            }
                                            if (ZYAdAggregate.this.delegate != null) {
                                                ZYAdAggregate.this.delegate.onRefreshRemoteConfigFailed("response error : " + e.getLocalizedMessage());
                                            }
                                            return;
                                        }
                                    }
                                    // _localConfig is replaced before load, so the next refresh
                                    // sends the new version and fallbacks use it.
                                    _localConfig = globalConfig;
                                    load(globalConfig);
                                }
                                getLogger().log("远程配置获取成功");
                                if (ZYAdAggregate.this.delegate != null) {
                                    ZYAdAggregate.this.delegate.onRefreshRemoteConfigSucccess();
                                }
                            } else {
                                // A nonzero code keeps the current local config loaded. The
                                // server's "message" field is used if it can be read, and "unknow
                                // error" otherwise.
                                if (_localConfig != null) {
                                    load(_localConfig);
                                }

                                String message = "unknow error";
                                if (responseJsonData.has("message")) {
                                    try {
                                        message = responseJsonData.getString("message");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                getLogger().error("远程配置获取失败：" + message);
                                if (ZYAdAggregate.this.delegate != null) {
                                    ZYAdAggregate.this.delegate.onRefreshRemoteConfigFailed("response error : " + message);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    private String getLocalConfigPath() {
        if (_activity == null) {
            return null;
        }
        // Builds the file path in the app's external Documents directory by appending
        // "/ZYAGConfig.dat" to the directory's string form. refreshRemoteConfig writes this file
        // and getLocalGlobalConfig reads it.
        File file = _activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        return file + "/ZYAGConfig.dat";
    }

    private void load(final ZYAGGlobalConfig globalConfig) {
        // Records the config, then for each zone config not marked useDefaultConfigs, reuses the
        // existing zone with the same zoneName or creates the subclass that matches zoneType, and
        // attaches the new zoneConfig. Zones are never removed, so a zone missing from a newer
        // config keeps its earlier zoneConfig.
        _globalConfig = globalConfig;
        for (String zoneName : _globalConfig.zoneConfigs.keySet()) {
            ZYAGAdZoneConfig zoneConfig = _globalConfig.zoneConfigs.get(zoneName);
            if (zoneConfig.useDefaultConfigs) {
                continue;
            }

            // Lookup and storage use zoneConfig.zoneName, not the map key being iterated.
            ZYAGAdZone zone = _adZones.get(zoneConfig.zoneName);
            if (zone == null) {
                if (zoneConfig.zoneType == ZoneType.Banner) {
                    zone = new ZYAGAdZoneBanner();
                } else if (zoneConfig.zoneType == ZoneType.Interstitial) {
                    zone = new ZYAGAdZoneInterstitial();
                } else if (zoneConfig.zoneType == ZoneType.Video) {
                    zone = new ZYAGAdZoneVideo();
                } else if (zoneConfig.zoneType == ZoneType.Splash) {
                    zone = new ZYAGAdZoneSplash();
                } else if (zoneConfig.zoneType == ZoneType.Native) {
                    zone = new ZYAGAdZoneNative();
                } else {
                    // A zone config whose type is not one of the five known types is skipped and
                    // no zone is created for it.
                    continue;
                }
                _adZones.put(zoneConfig.zoneName, zone);
            }

            zone.zoneConfig = zoneConfig;
        }
    }

    // Adapter
    public ZYAGAdPlatformAdapter createPlatformAdapter(ZYAGAdPlatformConfig platformConfig) {
        // Finds the registered platform by platformId and asks it for the adapter class for the
        // zone type. It then builds a new adapter through the public no-argument constructor. An
        // unknown platform, a null class or any reflection error gives null. Each call builds a
        // fresh adapter, which gets its config only when construction succeeded.
        ZYAGAdPlatform adPlatform = null;
        ZYAGAdPlatformAdapter platformAdapter = null;
        if (_adPlatforms.containsKey(platformConfig.platformId)) {
            adPlatform = _adPlatforms.get(platformConfig.platformId);
        }
        if (adPlatform != null) {
            Class adapterClass = adPlatform.getAdapterClass(platformConfig.zoneType);
            if (adapterClass != null) {
                try {
                    Constructor constructor = adapterClass.getConstructor();
                    platformAdapter = (ZYAGAdPlatformAdapter)constructor.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    platformAdapter = null;
                }
                if (platformAdapter != null) {
                    platformAdapter.setConfig(platformConfig);
                }
            }
        }
        return platformAdapter;
    }

    public ZYAGAdZone getAdZoneByName(String zoneName) {
        // Returns null until load has created a zone with that name.
        return _adZones.get(zoneName);
    }

    // 发送统计事件
    public void sendAnalyticsEvent(ZYAGAdPlatformConfig platformConfig, AnalyticsEventType eventType) {
        // Nothing is sent until a configuration has been loaded.
        if (_globalConfig == null) {
            return;
        }

        // useUmeng values 2 and 3 send the event to this SDK's own server. Values 0, 1 and
        // anything else send nothing from here.
        boolean isSendSelf = false;
        if (_globalConfig.useUmeng == 0) {
            isSendSelf = false;
        } else if (_globalConfig.useUmeng == 1) {
            isSendSelf = false;
        } else if (_globalConfig.useUmeng == 2) {
            isSendSelf = true;
        } else if (_globalConfig.useUmeng == 3) {
            isSendSelf = true;
        }

        if (isSendSelf) {
            String loadAdUrl = getAnalyticsUrl();
            // With no usable domainUrl in the loaded config there is no target, so the event is
            // dropped.
            if (loadAdUrl == null || loadAdUrl.isEmpty()) {
                return;
            }

            HttpUrl url_host_part = HttpUrl.parse(getAnalyticsUrl());
            // Rebuilds the analytics URL and adds the key, device symbol, language, device, zone
            // type, platform id, event type, app version and zone position id as query parameters.
            HttpUrl requestUrl = new HttpUrl.Builder()
                    .scheme(url_host_part.scheme())
                    .host(url_host_part.host())
                    .port(url_host_part.port())
                    .addPathSegments(join("/", url_host_part.pathSegments()))
                    .addQueryParameter("zn", _zyKey)
                    .addQueryParameter("ud", _deviceSymbol)
                    .addQueryParameter("lg", String.valueOf(_language))
                    .addQueryParameter("dv", String.valueOf(_device))
                    .addQueryParameter("pt", String.valueOf(platformConfig.zoneType.value))
                    .addQueryParameter("pf", String.valueOf(platformConfig.platformId))
                    .addQueryParameter("st", String.valueOf(eventType.value))
                    .addQueryParameter("si", ZYAGUtils.getVersion(_activity))
                    .addQueryParameter("pd", String.valueOf(platformConfig.zonePosId))
                    .build();
            Request request = new Request.Builder().url(requestUrl).get().build();
            // Sent without waiting. Failures are ignored, and a successful response is closed
            // straight away to release the connection.
            _client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.close();
                }
            });

        }
    }

    public void registerPlatform(ZYAGAdPlatform adPlatform) {
        // Platforms are stored by typeId, so registering a second platform with the same typeId
        // replaces the first. A platform must be registered before createPlatformAdapter can build
        // its adapters.
        String platformName = adPlatform.analyticsName();
        String sdkVersion = adPlatform.sdkVersion();
        getLogger().log(String.format("平台：%s，SDK版本号：%s", platformName, sdkVersion));

        _adPlatforms.put(adPlatform.typeId(), adPlatform);
    }

    private String getAnalyticsUrl() {
        String analyticsUrl = null;
        // Appends the fixed collection path straight after domainUrl. For example, a domainUrl of
        // "x/" gives "x/ZYConvergeServer/app/v1/gs/collectStatisticsInfo", so domainUrl is
        // expected to end with a slash.
        if (_globalConfig != null && _globalConfig.domainUrl != null && !_globalConfig.domainUrl.isEmpty()) {
            analyticsUrl = String.format(
                    "%sZYConvergeServer/app/v1/gs/collectStatisticsInfo",
                    _globalConfig.domainUrl);
        }
        return analyticsUrl;
    }

    public ZYAGAdPlatform getPlatformById(int platformId) {
        return _adPlatforms.get(platformId);
    }

    public ZYAGGlobalConfig getGlobalConfig() {
        // Returns the config last passed to load, or null before any load.
        return _globalConfig;
    }

    public ZYAGGlobalConfig getLocalGlobalConfig() {
        // Reads back the file that refreshRemoteConfig saves, using the same decrypt, UTF-8 and
        // JSON steps as getDefaultConfig. A missing file or a failing read, decryption or parse
        // gives null.
        String configPath = getLocalConfigPath();
        if (configPath == null || configPath.isEmpty()) {
            return null;
        }

        File configFile = new File(configPath);
        if (!configFile.exists()) {
            return null;
        }

        byte[] configFileData = null;
        try {
            configFileData = readAllBytesFromFile(configPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (configFileData == null) {
            return null;
        }

        configFileData = ZYAGSecurity.decryptData(configFileData);
        if (configFileData == null) {
            return null;
        }

        String responseText = null;
        try {
            responseText = new String(configFileData, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        JSONObject localConfigJsonData = null;
        try {
            localConfigJsonData = new JSONObject(responseText);
        } catch (JSONException e) {
            e.printStackTrace();
            getLogger().error("config parse error : " + e.getLocalizedMessage());
            return null;
        }
        ZYAGGlobalConfig config = new ZYAGGlobalConfig();
        try {
            config.decode(localConfigJsonData);
        } catch (JSONException e) {
            e.printStackTrace();
            getLogger().error("config parse error : " + e.getLocalizedMessage());
            return null;
        }
        return config;
    }
    private void writeAllBytesToFile( String fileName,  byte[] data) throws IOException {
        // Creates or overwrites the file, and closes the stream in finally even when the write
        // throws.
        FileOutputStream aFile = new FileOutputStream(fileName);
        try {
            aFile.write(data);
        } finally {
            aFile.close();
        }
    }

    private byte[] readAllBytesFromFile(String fileName) throws IOException {
        // Sizes the array from available() and fills it with one read. The stream is closed
        // whether or not the read throws.
        FileInputStream aFile = new FileInputStream(fileName);
        try {
            int size = aFile.available();
            byte[] data = new byte[size];
            aFile.read(data);
            return data;
        } finally {
            aFile.close();
        }
    }
    // 根据IP所在城市判断是否属于指定地区
    private void checkIpAddress(final ZYCheckIpAddressCallBack callBack){
        // Uses its own client, separate from _client, to ask an IP location service for JSON and
        // read its "city" field. The callback runs on OkHttp's background thread. A network error,
        // a missing field or a bad body leaves the callback uncalled, so isIncludes keeps its
        // earlier value.
        OkHttpClient client = new OkHttpClient();
        //创建一个Request
        final Request request = new Request.Builder().url("http://whois.pconline.com.cn/ipJson.jsp?json=true").build();
        //new call
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String ipCity = jsonObject.getString("city");
                    if (checkProvince(ipCity)){
                        if (callBack != null){
                            callBack.checkIpAddressCallBack(true);
                        }
                    } else {
                        if (callBack != null){
                            callBack.checkIpAddressCallBack(false);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void setIncludeProvince(String provinces){
        // Expects names separated by commas. The value is read only when the IP lookup response
        // arrives, so it affects the check started by init only if set before then.
        _province = provinces;
    }

    private String getIncludeProvince(){
        // When nothing was set, stores and returns a default comma-separated list of four city
        // names.
        if (_province == null){
            _province = "北京市,上海市,深圳市,广州市";
            return  _province;
        }
        return _province;
    }

    public boolean isIncludeProvince(){
        return isIncludes;
    }

    private boolean checkProvince(String city){
        String includesStr = getIncludeProvince();
        // Splits on commas only and compares exactly, without trimming. For example, "A,B" matches
        // the city "B" but not "B " or " B".
        String[] provinces = includesStr.split(",");
        List<String> provinceList = new ArrayList<>(Arrays.asList(provinces));
        if (provinceList.size() != 0){
            if (provinceList.contains(city)){
                return true;
            }
        }
        return false;
    }
}
