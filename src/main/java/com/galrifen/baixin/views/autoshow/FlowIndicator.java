/*
 * Indicator that is bound to a ViewFlow and also receives its view switches and scroll offsets.
 */
package com.galrifen.baixin.views.autoshow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    public void setViewFlow(ViewFlow view);

    public void onScrolled(int h, int v, int oldh, int oldv);

}
