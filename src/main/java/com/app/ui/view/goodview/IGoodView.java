package com.app.ui.view.goodview;

import com.melnefen.basett.R;

/**
 * Shared defaults for the floating text animation; alpha fades from 1 to 0 while the view moves 60
 * up over 800 ms.
 */
public interface IGoodView {
    String TEXT = "";
    int TEXT_COLOR = R.color.skin_day_app_color;
    int TEXT_SIZE = 16;
    float FROM_ALPHA = 1.0f;
    float TO_ALPHA = 0.0f;
    int FROM_Y_DELTA = 0;
    int TO_Y_DELTA = 60;
    int DURATION = 800;
    int DISTANCE = 60;
}
