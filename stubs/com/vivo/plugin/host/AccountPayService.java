// Stand-in for the account/pay service app that the SDK binds: logs in the account it is given, answers every pay as unpaid,
// answers the other commands from what it was given (the command's values, the real-name state, community page, secretary,
// vibration status).
package com.vivo.plugin.host;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;

public class AccountPayService extends Service {

    // the command codes of the SDK's command bus (com.vivo.unionsdk.cmd: JumpCommand, ServiceCallbacks)
    private static final int JUMP = 10030;
    private static final int LOGIN = 50100;
    private static final int LOGIN_CANCEL = 50101;
    private static final int PAY_RESULT = 50110;
    private static final int EXIT = 50120;
    private static final int SIGN_PAY = 50180;
    private static final int PAGE_CLOSED = 50190;
    private static final int REAL_NAME_QUERY = 10014;
    private static final int ORDER_QUERY = 10016;
    private static final int ORDERS_COMPLETE = 10022;
    private static final int REAL_NAME = 50130;
    private static final int MISS_ORDER = 50140;
    private static final int LOGOUT_REQUEST = 10004;
    private static final int LOGOUT = 50102;
    private static final int VIBRATE_QUERY = 10017;
    private static final int VIBRATE_STATUS = 50150;
    private static final int SECRETARY_REGISTER = 10018;
    private static final int COMMUNITY_REQUEST = 10019;
    private static final int COMMUNITY = 50160;
    private static final int SECRETARY_SHOW = 10020;
    private static final int CHANNEL = 10021;
    private static final int PASS_THROUGH = 10023;
    private static final int CALLBACK_RESULT = 50170;
    private static final int SECRETARY = 50200;
    private static final int VERIFY_QUERY = 50202;

    private static String[] account;
    private static boolean realName;
    private static int age = -1;
    private static String community;
    private static int messages;
    private static int vibration;
    private static boolean secretaryEnabled = true;
    private static int secretaryCode;

    private int version;
    private String channel;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Integer> received = new ArrayList<>();
    private IClient client;
    private IAccountCallBack accountCallBack;
    private IPayAndRechargeCallBack payCallBack;
    /** Paid orders that the game has not completed yet: trans no -> cp order number. */
    private final Map<String, String> paidOrders = new LinkedHashMap<>();

    /** The account that the service's login answers with (openId, authToken, nick); null: the login is cancelled. */
    public static void setAccount(String openId, String authToken, String nick) {
        account = openId == null ? null : new String[] {openId, authToken, nick};
    }

    /** The account's real-name state: whether it has a real name, and its age (-1: unknown). */
    public static void setRealName(boolean isRealName, int ageYears) {
        realName = isRealName;
        age = ageYears;
    }

    /** The community page of the game (null: none) and the secretary's unread messages. */
    public static void setCommunity(String url, int unread) {
        community = url;
        messages = unread;
    }

    /** The vibration status that it answers (0: it plays the game's vibration effects). */
    public static void setVibration(int status) {
        vibration = status;
    }

    /** Whether the secretary is enabled for the game, and the code that tells why (0: it is). */
    public static void setSecretary(boolean enable, int code) {
        secretaryEnabled = enable;
        secretaryCode = code;
    }

    /** The version that this service app is installed at (it tells it with each login). */
    public void setVersion(int versionCode) {
        version = versionCode;
    }

    /** The channel that the game sent. */
    public String getChannel() {
        return channel;
    }

    /** Whether the player paid: never, in this stand-in. */
    protected boolean paid() {
        return false;
    }

    /** The codes of the commands received, in order. */
    public List<Integer> getReceived() {
        return received;
    }

    private final ExecuteServiceAIDL.Stub binder = new ExecuteServiceAIDL.Stub() {
        @Override
        public void registerCallBack(String pkg, IAccountCallBack account, IPayAndRechargeCallBack pay, int orientation,
                ISinglePayCallBack singlePay) {
            accountCallBack = account;
            payCallBack = pay;
        }

        @Override
        public void registerClient(IClient c, String pkg, String appPkg, int appType, int sdkVersion) {
            client = c;
        }

        @Override
        public void registerProcessDeath(IBinder token, String pkg) {
        }

        @Override
        public void doCommand(int code, String json, String pkg, int sdkVersion) {
            received.add(code);
            JSONObject args = parse(json);
            if (code == REAL_NAME_QUERY) {
                answer(REAL_NAME, "isNeed", String.valueOf(realName), "age", String.valueOf(age));
            } else if (code == VERIFY_QUERY) {
                // a verified account passes; without a real name the SDK opens the verification page (-500)
                answer(VERIFY_QUERY, StringDecoder.decode(new byte[] {}, 103), realName ? "0" : "-500");
            } else if (code == LOGOUT_REQUEST) {
                answer(LOGOUT, "type", args.optString("exitCode"));
            } else if (code == VIBRATE_QUERY) {
                answer(VIBRATE_STATUS, "status", String.valueOf(vibration));
            } else if (code == COMMUNITY_REQUEST) {
                answer(COMMUNITY, "success", String.valueOf(community != null), "url", community,
                        "msg", community == null ? "no community" : null);
            } else if (code == SECRETARY_REGISTER || code == SECRETARY_SHOW) {
                if (code == SECRETARY_SHOW) {
                    messages = 0; // the player read them
                }
                answer(SECRETARY, "enable", String.valueOf(secretaryEnabled), "code", String.valueOf(secretaryCode),
                        "count", String.valueOf(messages));
            } else if (code == PASS_THROUGH) {
                // a command without an api has nothing to run: it fails
                String api = args.optString("apiType");
                answer(CALLBACK_RESULT, "apiType", api, "result", api.isEmpty() ? "-1" : "0", "data", args.optString("data"));
            } else if (code == CHANNEL) {
                channel = args.optString("channel");
            } else if (code == ORDER_QUERY) {
                answer(MISS_ORDER, "orders", orders());
            } else if (code == ORDERS_COMPLETE) {
                for (String transNo : args.optString("transNos").split(StringDecoder.decode(new byte[] {}, 196))) {
                    paidOrders.remove(transNo);
                }
            }
            if (code != JUMP) {
                return;
            }
            int jumpType = args.optInt("jumpType");
            String transNo = args.optString("transNo", null);
            if (jumpType == 25) {
                answer(PAGE_CLOSED, "finishing", "false", "skipSpm", "false", "exitType", "0");
            } else if (jumpType == 2) {
                login();
            } else if (jumpType == 3 || jumpType == 13 || jumpType == 27 || jumpType == 39 || jumpType == 40 || jumpType == 45) {
                pay(transNo, args.optString("cpOrderNumber", null), args.optString("orderAmount", null));
            } else if (jumpType == 31) {
                answer(EXIT, "confirm", "true");
            } else if (jumpType == 49) {
                answer(SIGN_PAY, "code", paid() ? "0" : "-1", "agreementNo", args.optString("cpAgreementNo"));
            }
        }

        @Override
        public boolean checkApkAbility(String pkg, String ability, String extra) {
            return true;
        }
    };

    private void login() {
        final String[] a = account;
        if (client == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (a == null) {
                            accountCallBack.loginCancel();
                        } else {
                            accountCallBack.loginResult(a[0], a[1], a[2]);
                        }
                    } catch (RemoteException ignored) {
                        // the game went away
                    }
                }
            });
        } else if (a == null) {
            answer(LOGIN_CANCEL, "msg", "cancelled");
        } else {
            // its version under the key that the SDK reads a version by
            answer(LOGIN, "openId", a[0], "authToken", a[1], "nick", a[2], StringDecoder.decode(new byte[] {}, 134),
                    String.valueOf(version));
        }
    }

    private void pay(final String transNo, String cpOrderNumber, String price) {
        final boolean ok = paid();
        if (ok) {
            paidOrders.put(transNo, cpOrderNumber);
        }
        if (client == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        payCallBack.payResult(transNo, ok, ok ? null : "unpaid", null, null);
                    } catch (RemoteException ignored) {
                        // the game went away
                    }
                }
            });
        } else {
            answer(PAY_RESULT, "transNo", transNo, "cpOrderNumber", cpOrderNumber, "price", price,
                    "code", ok ? "0" : "-1");
        }
    }

    /** The paid orders, under the keys that the SDK reads them by. */
    private String orders() {
        JSONArray array = new JSONArray();
        try {
            for (Map.Entry<String, String> e : paidOrders.entrySet()) {
                array.put(new JSONObject().put(StringDecoder.decode(new byte[] {}, 0), e.getKey())
                        .put(StringDecoder.decode(new byte[] {}, 214), e.getValue())
                        .put(StringDecoder.decode(new byte[] {}, 119), e.getKey()));
            }
        } catch (Exception ignored) {
            // plain strings always fit
        }
        return array.toString();
    }

    private void answer(final int code, String... pairs) {
        final JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put(pairs[i], pairs[i + 1]);
            }
        } catch (Exception ignored) {
            // plain strings always fit
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    client.doCommandCallback(code, json.toString());
                } catch (RemoteException ignored) {
                    // the game went away
                }
            }
        });
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
