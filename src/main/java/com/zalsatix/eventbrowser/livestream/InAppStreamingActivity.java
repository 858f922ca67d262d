package com.zalsatix.eventbrowser.livestream;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.zalsatix.eventbrowser.IliActivity;
import com.zalsatix.eventbrowser.IliApplication;
import com.zalsatix.eventbrowser.R;
import com.zalsatix.eventbrowser.chat.InAppStreamingFloatingChatFragment;
import com.zalsatix.eventbrowser.page.PageActivity;
import com.zalsatix.model.jsonobjects.InAppStreamDetails;
import com.zalsatix.network.NetworkResponseHandler;
import com.zalsatix.network.requestFields.BaseRequestFields;

/**
 * The camera streaming screen: its layout, its colours and the stream details from the server.
 */
public class InAppStreamingActivity extends IliActivity {
    /**
     * The URL the stream details are fetched from.
     */
    public static final String EXTRA_STREAMING_DETAIL_URL = "streamingDetailUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_streaming);
    }

    public int getActionbarTextColor() {
        return getIntent().getIntExtra(PageActivity.EXTRA_TEXT_COLOR, Color.WHITE);
    }

    public Fragment getFloatingChatFragment() {
        return new InAppStreamingFloatingChatFragment();
    }

    /**
     * Without a URL in the launching Intent there are no details to fetch, which is an error.
     */
    public void getStreamingDetail(NetworkResponseHandler<InAppStreamDetails> handler) {
        String url = getIntent().getStringExtra(EXTRA_STREAMING_DETAIL_URL);
        if (url == null) {
            handler.handleCommonErrorBehaviour();
            return;
        }
        IliApplication.getInstance().getRequestInitiator().createCmsRequest(
                new BaseRequestFields<InAppStreamDetails, String>(Request.Method.GET, url, null) {
                    @Override
                    public InAppStreamDetails returnFromJson(Gson gson, String json) {
                        return gson.fromJson(json, InAppStreamDetails.class);
                    }
                }, handler);
    }
}
