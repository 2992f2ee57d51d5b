/*
 * Opens the login activity directly and checks its form: the account and password rows are
 * visible, both inputs are EditText views, the button reads "登录", and the agreement text names
 * both the service agreement and the privacy policy.
 */
package com.mivatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.example.guaguayunsdk.ui.login.LoginActivity;
import com.mivatia.sdk.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    @Test
    public void launcherShowsLoginForm() {
        // setup() runs create, start and resume, so the layout is inflated and visible before the
        // views are looked up.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_activity_login_account).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_activity_login_pd).getVisibility());
        assertTrue(a.findViewById(R.id.et_activity_login_accout) instanceof EditText);
        assertTrue(a.findViewById(R.id.et_activity_login_pd) instanceof EditText);
        assertEquals("登录", ((TextView) a.findViewById(R.id.tv_activity_login_to_login)).getText().toString());
        String agreement = ((TextView) a.findViewById(R.id.tv_login_agreement)).getText().toString();
        assertTrue(agreement.contains("《云手机用户服务协议》") && agreement.contains("《隐私政策》"));
    }
}
