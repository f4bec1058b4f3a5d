// Stand-in for IPushActionListener of the vivo push SDK (not served by any registry): the result of turning push on or off (0 is success).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
