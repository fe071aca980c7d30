/*
 * A java.util.Timer task whose run method performs no action when fired.
 */
package com.zalrivo.interwrite.multiinput;

import java.util.TimerTask;

public class MURepaintTimerTask extends TimerTask {

    public void run() {
    }
}
