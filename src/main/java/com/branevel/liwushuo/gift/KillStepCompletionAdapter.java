package com.branevel.liwushuo.gift;

import java.util.List;

/** The steps on the completion screen, which stands at step 5. */
class KillStepCompletionAdapter extends KillAdapter {

    public KillStepCompletionAdapter(List<String> data) {
        super(data, 5);
    }
}
