/*
 * Fetches a list of articles from the server when the view is created. It shows the second entry's
 * title in a TextView and that entry's content in a WebView. The response body is parsed twice:
 * first into Result to check the code, then, only when the code is 200, into
 * ApiMessage<List<Agreement>> to get the entries. The response handler shows a loading dialog
 * while the request runs.
 */
package com.mobile.passenger.fragments.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.mobile.components.commons.ApiMessage;
import com.mobile.components.commons.AutoDialogAsyncHttpResponseHandler;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.models.Agreement;
import com.mobile.passenger.models.Result;
import com.mobile.passenger.support.NetworkTipFragment;
import com.mobile.passenger.utils.GsonUtil;

import java.util.List;
import java.util.Map;

public class WebViewFragment extends NetworkTipFragment {

    private WebView webView;
    private TextView title;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_web, null);
        webView = contentView.findViewById(R.id.webView);
        title = contentView.findViewById(R.id.title);

        // Runs during view creation, so title and webView must be found first; the callback writes
        // into both.
        loadPage();

        return contentView;
    }

    private static class Content {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    private void loadPage(){
        HttpParams params = new HttpParams();
        // Posts with no parameters; the handler shows the given loading text in its dialog until
        // the reply arrives.
        RxVolley.post("https://app.example/index.php/api/index/article", params, new AutoDialogAsyncHttpResponseHandler(getActivity(), "加载中...") {

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                String data = new String(t);

                Result result = JSON.parseObject(data, Result.class);
                // For any other code nothing is shown and no message is given.
                if (result.getCode() == 200) {
                    ApiMessage<List<Agreement>> resultData = GsonUtil.fromJson(data,
                            new TypeToken<ApiMessage<List<Agreement>>>() {
                            });
                    List<Agreement> list = resultData.getData();
                    // Index 1 is the second article, so the list needs at least two entries.
                    title.setText(list.get(1).getTitle());
                    String content = list.get(1).getContent();
                    // The content is placed as raw HTML inside a div of a minimal page and loaded
                    // as UTF-8 text/html, so any markup it carries is rendered.
                    webView.loadDataWithBaseURL("", "<html><head><title></title></head><body>" +
                            "<div>"+ content +"</div></body></html>", "text/html", "UTF-8", "");

                }

            }
        });
    }

}
