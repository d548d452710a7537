/*
 * Replacement for ShareSDK's Platform (ShareSDK is served by no registry here): a share with a
 * title and an address completes with the fields it shared; one without fails.
 */
package cn.sharesdk.framework;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * share never reaches a social platform in this stub, unlike ShareSDK: it calls the listener's
 * onError at once when the title or url is empty, otherwise onComplete with the fields set.
 */
public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        HashMap<String, Object> fields = new HashMap<>(params.fields);
        if (TextUtils.isEmpty((String) fields.get("title")) || TextUtils.isEmpty((String) fields.get("url"))) {
            listener.onError(this, ACTION_SHARE, new IllegalArgumentException("a share needs a title and an address"));
        } else {
            listener.onComplete(this, ACTION_SHARE, fields);
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> fields = new HashMap<>();

        public void setText(String text) {
            fields.put("text", text);
        }

        public void setTitle(String title) {
            fields.put("title", title);
        }

        public void setUrl(String url) {
            fields.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            fields.put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            fields.put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            fields.put("shareType", shareType);
        }
    }
}
