/*
 * Callbacks through which seats report acknowledgements and moves to the dealer.
 */
package dog.game;

public interface TableListener {
	void onAcknowledged();
	void onMove(Move move);
}
