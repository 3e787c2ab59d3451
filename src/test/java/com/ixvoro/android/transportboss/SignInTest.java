package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.view.main.MainActivity;

import org.junit.Test;

/** Sign-in, session, main screen and sign-out (issue 4). */
public class SignInTest extends AppTestCase {

    @Test
    public void aKnownUserSignsInAndTheMainScreenOpens() {
        MainActivity main = signIn("zhangsan");
        assertNotNull(main);
        assertEquals("021001", PrefsStore.getInstance().getUserInfo().ownerSiteCode);
    }
}
