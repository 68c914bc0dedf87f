package syderen.dog;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import dog.game.GameState;

/**
 * Lists the moves of the GameState passed as extra "GameState", newest first.
 */
public class VerlaufActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new CardStackAdapter((GameState) getIntent().getSerializableExtra("GameState"), this));
        setContentView(list);
    }
}
