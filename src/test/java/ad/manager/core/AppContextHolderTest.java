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
        final List<Integer> told = new ArrayList<>();
        AppContextHolder.getInstance().setResultCallback(told::add);
        assertEquals(0, told.size());
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(1, told.size());
        assertEquals(game.get(), AppContextHolder.getTopActivity().getActivity());
        game.pause().resume();
        assertEquals(2, told.size());
        AppContextHolder.getInstance().setResultCallback(null);
    }
}
