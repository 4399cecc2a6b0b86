package ad.manager.core;

import static org.junit.Assert.assertEquals;

import com.game.host.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppContextHolderTest {

    @Test
    public void resultCallbackIsToldWhenAnActivityComesToTheFront() {
        // set once the game's screen is created: the pay channel that the screen starts takes the callback too
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).create();
        final List<Integer> told = new ArrayList<>();
        AppContextHolder.getInstance().setResultCallback(told::add);
        int before = told.size(); // told at once when an earlier test left an activity in front
        game.start().postCreate(null).resume().visible();
        assertEquals(before + 1, told.size());
        assertEquals(game.get(), AppContextHolder.getTopActivity().getActivity());
        game.pause().resume();
        assertEquals(before + 2, told.size());
        AppContextHolder.getInstance().setResultCallback(null);
    }
}
