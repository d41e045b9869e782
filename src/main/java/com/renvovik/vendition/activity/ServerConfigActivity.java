/*
 * Lets the user pick one of eight backend base addresses through switches that behave like a radio
 * group, and saves the pick in preferences under Config.IP. initView binds each SwitchCompat and
 * gives it a listener. When a switch turns on, its listener saves that switch's address and then
 * turns every other switch off. After all listeners are attached, the stored address is read back
 * and the matching switch is checked, which fires its listener again and rewrites the same value.
 * Turning a switch off by hand saves nothing, so the last saved address stays in effect.
 */
package com.renvovik.vendition.activity;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.renvovik.commonlib.base.BaseLibTitleActivity;
import com.renvovik.commonlib.util.PreferenceUtil;
import com.renvovik.vendition.Config;
import com.renvovik.vendition.R;

/**
 * 切换服务器界面
 */

public class ServerConfigActivity extends BaseLibTitleActivity {
    /**
     * One switch per server; all eight are bound in initView before the restore step runs, which
     * matters because uncheckAllExcept dereferences every one of them.
     */
    private SwitchCompat devSwitch;
    private SwitchCompat dev3Switch;
    private SwitchCompat test1Switch;
    private SwitchCompat test2Switch;
    private SwitchCompat test3Switch;
    private SwitchCompat yufa1Switch;
    private SwitchCompat yufa2Switch;
    private SwitchCompat lineSwitch;

    @Override
    public int setLayout() {
        return R.layout.activity_server_config;
    }

    @Override
    public String setTitle() {
        return getString(R.string.server_config);
    }

    /**
     * Keeps at most one switch on: every switch whose view id differs from id is set off, and the
     * matching one is left alone. Each switch turned off fires its own listener with isChecked
     * false, which does nothing, so there is no recursion. Example: turning on test2 saves its
     * address, then this clears the other seven.
     */
    private void uncheckAllExcept(int id) {
        if (devSwitch.getId() != id) {
            devSwitch.setChecked(false);
        }
        if (dev3Switch.getId() != id) {
            dev3Switch.setChecked(false);
        }
        if (test1Switch.getId() != id) {
            test1Switch.setChecked(false);
        }
        if (test2Switch.getId() != id) {
            test2Switch.setChecked(false);
        }
        if (test3Switch.getId() != id) {
            test3Switch.setChecked(false);
        }
        if (yufa1Switch.getId() != id) {
            yufa1Switch.setChecked(false);
        }
        if (yufa2Switch.getId() != id) {
            yufa2Switch.setChecked(false);
        }
        if (lineSwitch.getId() != id) {
            lineSwitch.setChecked(false);
        }
    }

    /**
     * The only write of the Config.IP preference on this screen; the same key is read back at the
     * end of initView to restore the selection.
     */
    private void saveIp(String ip) {
        PreferenceUtil.setStringValue(Config.IP, ip);
    }

    @Override
    public void initView() {
        devSwitch = findViewById(R.id.cb_dev);
        devSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the on transition acts. Saving happens before the others are cleared, and
                // clearing them cannot overwrite the value because their listeners ignore the off
                // transition.
                if (isChecked) {
                    saveIp("http:alpha.server.example");
                    uncheckAllExcept(R.id.cb_dev);
                }

            }
        });
        dev3Switch = findViewById(R.id.cb_dev_3);
        dev3Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveIp("http:alpha-3.server.example");
                    uncheckAllExcept(R.id.cb_dev_3);
                }

            }
        });
        test1Switch = findViewById(R.id.cb_test_1);
        test1Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveIp("http://beta.server.example");
                    uncheckAllExcept(R.id.cb_test_1);
                }

            }
        });
        test2Switch = findViewById(R.id.cb_test_2);
        test2Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveIp("http://beta-2.server.example");
                    uncheckAllExcept(R.id.cb_test_2);
                }

            }
        });
        test3Switch = findViewById(R.id.cb_test_3);
        test3Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveIp("http://beta-3.server.example");
                    uncheckAllExcept(R.id.cb_test_3);
                }

            }
        });
        yufa1Switch = findViewById(R.id.cb_yufa_1);
        yufa1Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveIp("http://staging.server.example");
                    uncheckAllExcept(R.id.cb_yufa_1);
                }

            }
        });
        yufa2Switch = findViewById(R.id.cb_yufa_2);
        yufa2Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveIp("http://staging-2.server.example");
                    uncheckAllExcept(R.id.cb_yufa_2);
                }

            }
        });
        lineSwitch = findViewById(R.id.cb_line);
        lineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveIp("http://app.server.example");
                    uncheckAllExcept(R.id.cb_line);
                }

            }
        });
        // Restores the saved choice. When nothing is stored, the default equals the test1 address,
        // so test1 starts checked. The comparisons are exact string matches against the same
        // literals the listeners save. A stored value matching none of them leaves every switch
        // off, and since the eight literals all differ, at most one branch fires.
        String ip = PreferenceUtil.getString(Config.IP, "http://beta.server.example");
        if (ip.equals("http:alpha.server.example")) {
            devSwitch.setChecked(true);
        }
        if (ip.equals("http:alpha-3.server.example")) {
            dev3Switch.setChecked(true);
        }
        if (ip.equals("http://beta.server.example")) {
            test1Switch.setChecked(true);
        }
        if (ip.equals("http://beta-2.server.example")) {
            test2Switch.setChecked(true);
        }
        if (ip.equals("http://beta-3.server.example")) {
            test3Switch.setChecked(true);
        }
        if (ip.equals("http://staging.server.example")) {
            yufa1Switch.setChecked(true);
        }
        if (ip.equals("http://staging-2.server.example")) {
            yufa2Switch.setChecked(true);
        }
        if (ip.equals("http://app.server.example")) {
            lineSwitch.setChecked(true);
        }
    }
}
