/*
 * Holds a ball's fixed id, an integer state and a mark flag; the suit is id / 4, so ids 0–3 give
 * suit 0 and 4–7 suit 1, and any state change clears the mark.
 */
package syderen.dog;

import java.io.Serializable;

public class Ball implements Serializable {

    private final int id;
    private int state;
    private boolean marked = false;

    public Ball(int id) {
        this.id = id;
    }

    public static int suitOf(int ballId) {
        return ballId / 4;
    }

    public int suit() {
        return suitOf(id);
    }

    public int getState() {
        return state;
    }

    public int getId() {
        return id;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setState(int state) {
        marked = false;
        this.state = state;
    }

    public void mark() {
        marked = true;
    }

}
