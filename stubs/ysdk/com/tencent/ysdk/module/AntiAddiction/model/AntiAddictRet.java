// Stand-in for the YSDK library (no registry serves it): an anti-addiction instruction;
// type 1, 2 a hint, 3 a web page; modal 1 logs the player out on close.
package com.tencent.ysdk.module.AntiAddiction.model;

public class AntiAddictRet {
    public int type;
    public int modal;
    public String title = "";
    public String content = "";
    public String url = "";
}
