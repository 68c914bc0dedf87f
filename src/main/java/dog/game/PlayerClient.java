/*
 * Callbacks the dealer invokes on each seat for dealing, exchange and moves.
 */
package dog.game;

public interface PlayerClient {
	void startDraw(int nextPlayer);
	void addPass();
	void startExchange();
	void insertCard(Card hand_card);
	void startRound(int playerCount, int playerId);
	void applyMove(Move move, int nextPlayer);
}
