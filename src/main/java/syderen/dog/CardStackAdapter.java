/*
 * Shows the game's undo stack as a read-only list, newest move first, one horizontal row per move:
 * a colored player glyph, the move's note, a ball view per step's player with a marker after the
 * first ball, and the card played. getView reuses a recycled row's first children and rebuilds the
 * rest each time, and no row can be selected.
 */
package syderen.dog;

import dog.game.Board;
import dog.game.Card;
import dog.game.GameState;
import dog.game.Move;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Stack;

public class CardStackAdapter implements ListAdapter {

    /**
     * Undo stack read from the game state once at construction; it may be null, which yields an
     * empty list.
     */
    private final Stack stack;
    /**
     * Pixel width of the text "A/K+" in a default TextView's paint; every note column gets this
     * fixed width so rows line up.
     */
    private final int textWidth;
    private final Board board;

    public CardStackAdapter(GameState gameState, Context context) {
        stack = gameState.getUndoStack();
        board = gameState.getBoard();

        Rect bounds = new Rect();
        Paint textPaint = new TextView(context).getPaint();
        String text = "A/K+";
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        textWidth = bounds.width();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    /**
     * A null stack counts as zero rows, so the list stays empty instead of failing.
     */
    @Override
    public int getCount() {
        if (stack != null) {
            return stack.size();
        }
        else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Position 0 maps to the top of the stack: with 5 moves, position 0 reads element 4 and
        // position 4 reads element 0.
        int index = stack.size() - position;
        Move move = (Move) stack.get(index - 1);
        Card card = move.card;
        String note = move.getNote();

        LinearLayout.LayoutParams ballParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Converts 4 dp to pixels for the left and right margins of the note and card texts.
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, parent.getResources().getDisplayMetrics());
        textViewParams.setMargins(marginPx, 0, marginPx, 0);

        // A new row gets the fixed children first: player glyph at child 0 and note at child 1,
        // plus a first ball at child 2 when the move has steps; that ball is replaced below
        // anyway.
        if (convertView == null) {
            convertView = new LinearLayout(parent.getContext());
            LinearLayout layout = (LinearLayout) convertView;
            layout.setVerticalGravity(Gravity.CENTER_VERTICAL);

            TextView playerName = new TextView(parent.getContext());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                playerName.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            layout.addView(playerName);
            TextView noteView = new TextView(parent.getContext());
            noteView.setWidth(textWidth);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                noteView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            noteView.setLayoutParams(textViewParams);
            layout.addView(noteView);

            if (!move.steps.isEmpty()) {
                Ball modelBall = new Ball(move.steps.get(0).player);
                BallView ballView = new BallView(parent.getContext(), modelBall);
                ballView.setLayoutParams(ballParams);
                layout.addView(ballView);
            }

        }
        LinearLayout layoutView = (LinearLayout) convertView;
        TextView playerName = (TextView) layoutView.getChildAt(0);
        // A negative player leaves the glyph blank; otherwise the glyph takes the player's entry
        // in BallView.colors.
        if (move.player >= 0) {
            playerName.setText("\uc6c3");
            playerName.setTextColor(BallView.colors[move.player]);
        } else
            playerName.setText("");
        if (note != null) {
            ((TextView) layoutView.getChildAt(1)).setText(note);
        } else
            ((TextView) layoutView.getChildAt(1)).setText("");

        if (!move.steps.isEmpty()) {

            // Child 2 is swapped for a fresh ball view of the first step's player, whether the row
            // was new or recycled.
            if (layoutView.getChildCount() > 2) {
                layoutView.removeViewAt(2);
            }
            Ball modelBall = new Ball(move.steps.get(0).player);
            BallView ballView = new BallView(parent.getContext(), modelBall);
            ballView.setLayoutParams(ballParams);
            layoutView.addView(ballView, 2);

            // Child 3 is the marker text; getChildAt returns null when the row has only three
            // children, and the marker is then appended at index 3.
            TextView marker = (TextView) layoutView.getChildAt(3);

            if (marker == null) {
                marker = new TextView(parent.getContext());
                layoutView.addView(marker);
            }
            Move.Step step2 = null;
            if (move.steps.size() > 1) {
                step2 = move.steps.get(1);
            }

            // && binds tighter than ||, so the first marker shows when the note is "J" or the card
            // is a jack; otherwise the second shows when the second step ends on a home index.
            if (note != null && note.equals("J") || card != null && card.getRank() == Card.Rank.J) {
                marker.setText(" \u21c6 ");
            }
            else if (step2 != null && board.checkHomeIndex(step2.to) >= 0) {
                marker.setText(" \u2608 ");
            }
            else {
                marker.setText("");
            }

            // Everything after the marker belongs to the previous move, so it is dropped before
            // the balls of steps 1 onwards and the card text are appended.
            while (4 < layoutView.getChildCount()) {
                layoutView.removeViewAt(4);
            }
            for (int i = 1; i < move.steps.size(); ++i) {
                Ball ball2 = new Ball(move.steps.get(i).player);
                BallView ballView2 = new BallView(parent.getContext(), ball2);
                ballView2.setLayoutParams(ballParams);
                layoutView.addView(ballView2);
            }

            // The card text is its suit symbol followed by its rank label, placed last in the row.
            if (card != null) {
                TextView cardText = new TextView(parent.getContext());
                cardText.setText(new StringBuilder(card.getSuitSymbol() + card.getRankLabel()));
                cardText.setLayoutParams(textViewParams);
                layoutView.addView(cardText);
            }
        } else {
            // A recycled row drops the balls, marker and card text of the move it showed before.
            while (2 < layoutView.getChildCount()) {
                layoutView.removeViewAt(2);
            }
        }
        return convertView;
    }

    /**
     * All rows share one layout type, so any recycled view may arrive in getView, which must
     * reshape it.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

}
