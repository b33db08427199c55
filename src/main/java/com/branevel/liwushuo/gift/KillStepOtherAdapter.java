package com.branevel.liwushuo.gift;

import java.util.List;

/** The steps on the screen of the other order states, where the order number is handed in (step 3). */
class KillStepOtherAdapter extends KillAdapter {

    public KillStepOtherAdapter(List<String> data) {
        super(data, 3);
    }
}
