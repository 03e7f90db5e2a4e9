// Stand-in for AATKit's video ad data (see AATKit.java): a type only, no ad is ever delivered.
package com.intentsoftware.addapptr.ad;

public class VASTAdData {
}
