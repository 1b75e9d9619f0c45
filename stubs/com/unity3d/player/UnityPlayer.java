// Stand-in for the Unity player (com.unity3d.player, not served; the 3D engine is not rebuilt): a
// plain view that shows the messages the app sends to the engine and whether it is running.
package com.unity3d.player;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class UnityPlayer extends FrameLayout {
    private static UnityPlayer current;
    private final Map<String, String> state = new LinkedHashMap<>();
    private final TextView text;
    private boolean running;

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        current = this;
        show();
    }

    /** Sends a message to a game object of the engine, here the current player view. */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        if (current == null) return;
        current.state.put(gameObject + "." + method, arg);
        current.show();
    }

    private void show() {
        StringBuilder sb = new StringBuilder(running ? "3D (running)" : "3D (paused)");
        for (Map.Entry<String, String> e : state.entrySet()) sb.append('\n').append(e.getKey()).append(" = ").append(e.getValue());
        text.setText(sb);
    }

    public void resume() { running = true; show(); }

    public void pause() { running = false; show(); }

    public void quit() {
        running = false;
        if (current == this) current = null;
    }
}
