/*
 * Asks the player how to resolve special cards before a move is completed and forwards each answer
 * to a DragController. setController must run before promptPlay or any button press, since
 * promptPlay's seven check and every button use the controller.
 */
package syderen.dog;

import res.Strings;

import dog.game.Move;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class PlayDialogs {

    private final Context context;
    private DragController controller;

    public PlayDialogs(Context context) {
        this.context = context;
    }

    private void onSevenConfirmed (Move move, DialogInterface dialog, int which) {
        // The move returned by collectSeven replaces the original before the move is finished.
        move = controller.collectSeven(move);
        controller.finishMove(move);
    }

    private void onSevenDeclined (Move move, DialogInterface dialog, int which) {
        controller.finishMove(move);
    }

    private void onJackChosen (DialogInterface dialog, int which) {
        controller.convertToJack();
    }

    /**
     * A note ending in "/J" asks about the joker first; otherwise a seven sequence asks whether to
     * collect the seven; in any other case no dialog opens and the move is not finished here.
     */
    void promptPlay(Move move) {
        if (move.getNote().endsWith("/J")) {
            showJokerDialog(move);
        }
        else if (controller.isSequenceOfSeven(move)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder
                .setMessage(Strings.sevenQuestion)
                .setPositiveButton(Strings.yes, (d, w) -> onSevenConfirmed(move, d, w))
                .setNegativeButton(Strings.no, (d, w) -> onSevenDeclined(move, d, w))
                .show();
        }
    }

    void showJokerDialog(Move move) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The joker's value is the note's text before the first slash, e.g. note "5/J" offers "5"
        // or "J".
        final String jokerAs = move.getNote().split("/")[0];
        builder.setMessage(
                jokerAs + " " + context.getResources().getString(Strings.or) + " J ?");
        // Choosing the value rewrites the note to that value alone before finishing the move;
        // choosing J hands over to convertToJack instead.
        builder.setPositiveButton(jokerAs, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    move.setNote(jokerAs);
                    controller.finishMove(move);
                }
            })
            .setNegativeButton("J", (d, w) -> onJackChosen(d, w))
            .show();
    }

    void showSevenDialog(Move move) {
        AlertDialog.Builder sevenDialog = new AlertDialog.Builder(context);
        sevenDialog.setMessage("Wollen Sie den Joker als 7 verwenden?");
        sevenDialog.setPositiveButton(Strings.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes only prepares the controller's splitMove with the same player and card, the
                // first step and note "7"; the move is not finished here.
                controller.splitMove = new Move(move.player);
                controller.splitMove.card = move.card;
                controller.splitMove.steps.add(move.steps.get(0));
                controller.splitMove.setNote("7");
            }
        });
        sevenDialog.setNegativeButton(Strings.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No reopens the joker choice when the note ends in "J"; otherwise the move is
                // finished unchanged.
                if (move.getNote().endsWith("J")) {
                    showJokerDialog(move);
                }
                else {
                    controller.finishMove(move);
                }
            }
        });
        sevenDialog.show();
    }

    public void setController(DragController controller) {
        this.controller = controller;
    }

}
