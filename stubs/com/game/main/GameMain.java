// Stand-in for the game that hosts this module: a plain screen that drives the ads.
package com.game.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.callevex.manager.SdkManager;

public class GameMain extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText("GameMain");
        setContentView(game);
        SdkManager.getInstance().init(this);
        SdkManager.getInstance().showBanner();
    }
}
