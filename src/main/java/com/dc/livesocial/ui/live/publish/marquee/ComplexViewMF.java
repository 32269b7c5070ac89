/*
 * Builds marquee item views from strings: each generateMarqueeItemView call inflates the
 * complex_view layout and sets the string as the text of its mChatTv view.
 */
package com.dc.livesocial.ui.live.publish.marquee;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.livesocial.R;
import com.gongwen.marqueen.MarqueeFactory;

public class ComplexViewMF extends MarqueeFactory<RelativeLayout, String> {

    private LayoutInflater mInflater;

    public ComplexViewMF(Context mContext) {
        super(mContext);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RelativeLayout generateMarqueeItemView(String data) {
        // Inflated with a null root, so every call returns a new, unattached layout for that one
        // item.
        RelativeLayout mView = (RelativeLayout) mInflater.inflate(R.layout.complex_view, null);
        TextView mChatTv = (TextView) mView.findViewById(R.id.mChatTv);
        mChatTv.setText(data);
        return mView;
    }
}
