/*
 * Adds nothing to BaseJSJAVABridge; all behavior is inherited.
 */
package org.cocos2dx.javascript;

import base.org.hygame.fhxj.BaseJSJAVABridge;

public class JSJAVABridge extends BaseJSJAVABridge {
}
