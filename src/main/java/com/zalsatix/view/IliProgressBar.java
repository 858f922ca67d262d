/*
 * Shows a modal progress dialog as soon as it is constructed and lets the caller report
 * transferred bytes as megabytes and percent. create returns null for an activity that is
 * destroyed or finishing, so callers must check the result. The dialog cannot be cancelled by back
 * or an outside touch; only its hide button or close dismisses it.
 */
package com.zalsatix.view;

import android.app.AlertDialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalsatix.eventbrowser.IliActivity;
import com.zalsatix.eventbrowser.R;

import java.text.DecimalFormat;

public class IliProgressBar {

    private ProgressBar progressBar;
    private TextView progressBarText;

    private AlertDialog adb;

    public static IliProgressBar create(IliActivity activity) {
        // isDestroyed exists only from API 17, so older versions rely on the isFinishing check
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return null;
        }
        if (activity.isFinishing()) {
            return null;
        }
        return new IliProgressBar(activity);
    }

    private IliProgressBar(IliActivity activity) {
        View progressBarHolder = LayoutInflater.from(activity).inflate(R.layout.progress_bar_template, null);
        progressBarText = progressBarHolder.findViewById(R.id.progressBarText);
        progressBar = progressBarHolder.findViewById(R.id.progressBar);
        Button progressBarHideBtn = progressBarHolder.findViewById(R.id.progressBarHideBtn);
        progressBarHideBtn.setVisibility(View.VISIBLE);
        progressBarHideBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(adb.isShowing()) adb.dismiss();
            }
        });

        adb = new AlertDialog.Builder(activity, R.style.AppSpecializedDialogs).create();
        adb.setView(progressBarHolder);
        adb.setCanceledOnTouchOutside(false);
        adb.setCancelable(false);

        adb.show();
    }

    public void close() {
        // Safe to call repeatedly; it dismisses only a dialog that is still showing.
        if(adb != null && adb.isShowing()) adb.dismiss();
    }

    public void update(long done, long total) {
        // For done 5,242,880 and total 10,485,760 this gives percent 50 and the text "5.00MB /
        // 10.00MB (50.0%)".
        double percent = (double)done / (double)total * 100;
        String progressStr = new DecimalFormat("#0.00").format((double)done / 1024 / 1024) + "MB"
                + " / "
                + new DecimalFormat("#0.00").format((double)total / 1024 / 1024) + "MB"
                + " (" + new DecimalFormat("#0.0").format(percent) + "%)";
        progressBarText.setText(progressStr);
        // The cast truncates, so 99.9 percent sets the bar to 99.
        progressBar.setProgress((int)percent);
    }
}
