/*
 * Shows a rating prompt from a caller-supplied layout with rate, later and close controls. Rate
 * and later both record that the prompt was handled, rate also opens the app market, and every
 * control dismisses the dialog.
 */
package com.lorlero.partnerhomework.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.util.MarketHelper;
import com.lorlero.partnerhomework.util.ScoreDialogHelper;
import com.tormevex.base.http.SuperDataMan;

public class RateDialog extends Dialog implements android.view.View.OnClickListener {

    Context context;
    int layoutId;

    /**
     * context must be an Activity, because the constructor casts it and throws ClassCastException
     * otherwise.
     */
    public RateDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        this.context = context;
        this.layoutId = layoutId;
        Activity activity = (Activity) context;
    }

    public void goToMarket() {
        MarketHelper.openMarketApp(context);
    }

    /**
     * The close view matches neither id, so tapping it only dismisses the dialog without recording
     * anything.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rate_to_mark) {
            SuperDataMan.setToMarketScores();
            ScoreDialogHelper.setScoreDialogShown(true);

            goToMarket();
        } else if (v.getId() == R.id.later) {
            SuperDataMan.setToMarketScores();
            ScoreDialogHelper.setScoreDialogShown(true);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout given as layoutId must contain all three ids, or a null view makes the
        // listener setup throw.
        setContentView(layoutId);
        View toMarket = findViewById(R.id.rate_to_mark);
        View cancel = findViewById(R.id.later);
        View closeView = findViewById(R.id.iv_close_dialog);
        closeView.setOnClickListener(this);
        cancel.setOnClickListener(this);
        toMarket.setOnClickListener(this);
    }
}
