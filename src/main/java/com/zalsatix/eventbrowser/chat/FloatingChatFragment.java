package com.zalsatix.eventbrowser.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The chat shown over a video: it shows the chat node it gets under "node".
 */
public class FloatingChatFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        Bundle args = getArguments();
        if (args != null && args.getSerializable("node") != null) {
            view.setText(String.valueOf(args.getSerializable("node")));
        }
        return view;
    }
}
