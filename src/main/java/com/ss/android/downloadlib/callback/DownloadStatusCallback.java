/*
 * Reports a status event each time the download status changes, but only when the handler has an
 * event config and its w() flag is set. The event's extra JSON starts from the download model's
 * q() JSON. It can also carry details from the DownloadInfo when a setting allows it. The tag
 * comes from the config's l() and falls back to "click_start". The built event is passed to g.a.
 */
package com.ss.android.downloadlib.callback;

import android.text.TextUtils;

import com.ss.android.a.a.c.d;
import com.ss.android.downloadlib.d.e;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

class DownloadStatusCallback implements DownloadEventHandler.StatusCallback {

    final DownloadEventHandler handler;

    DownloadStatusCallback(DownloadEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onStatusUpdate(DownloadInfo downloadInfo) {
        // Returning early when there is no config also keeps the later getEventConfig calls from
        // dereferencing null.
        if (DownloadEventHandler.getEventConfig(handler) == null) {
            return;
        }

        if (DownloadEventHandler.getEventConfig(handler).w()) {
            JSONObject extra = new JSONObject();
            fillExtraInfo(downloadInfo, extra);

            String tag = DownloadEventHandler.getEventConfig(handler).l();
            // TextUtils.isEmpty is true for both null and "", so either one gets the "click_start"
            // tag.
            if (TextUtils.isEmpty(tag)) {
                tag = "click_start";
            }

            d model = new d.a_2()
                    .b(DownloadEventHandler.getEventConfig(handler).a())
                    .c(tag)
                    .a(DownloadEventHandler.getDownloadModel(handler).l())
                    .a(DownloadEventHandler.getDownloadModel(handler).b())
                    .d(DownloadEventHandler.getDownloadModel(handler).m())
                    .b(DownloadEventHandler.getDownloadModel(handler).c())
                    .a(extra)
                    .a(1)
                    .a(DownloadEventHandler.getEventConfig(handler) != null ?
                            DownloadEventHandler.getEventConfig(handler).t() : null)
                    .a();

            g.a(model);
        }
    }

    /**
     * Adds fields to extra in place; the caller passes it into the event builder afterward.
     */
    private void fillExtraInfo(DownloadInfo downloadInfo, JSONObject extra) {
        try {
            // copy the model's extra fields
            JSONObject extraJson = DownloadEventHandler.getDownloadModel(handler).q();
            if (extraJson != null) {
                e.a(extraJson, extra);
            }
            // DownloadInfo fields are added only when all three hold: the info is non-null, the
            // model's l() is true, and the setting is exactly 1. A missing key reads as 0, so a
            // config without "is_enable_record_download_info" records nothing.
            if (downloadInfo != null && DownloadEventHandler.getDownloadModel(handler).l()) {
                if (h.g().optInt("is_enable_record_download_info", 0) == 1) {
                    extra.put("total_bytes", downloadInfo.G());
                    extra.put("chunk_count", downloadInfo.as());
                    extra.put("download_url", downloadInfo.g());
                    extra.put("app_name", downloadInfo.f());
                    extra.put("network_quality", downloadInfo.I());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
