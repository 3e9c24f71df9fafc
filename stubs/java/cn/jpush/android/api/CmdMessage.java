// Stand-in for JPush (cn.jpush.android.api.CmdMessage), not served by Maven Central. The app only passes it on.
package cn.jpush.android.api;

public class CmdMessage {
}
