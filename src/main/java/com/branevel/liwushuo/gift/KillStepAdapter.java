package com.branevel.liwushuo.gift;

import java.util.List;

/** The steps on the screenshot upload screen, which stands at step 4. */
class KillStepAdapter extends KillAdapter {

    public KillStepAdapter(List<String> data) {
        super(data, 4);
    }
}
