/*
 * Empty FileProvider subclass that gives the app its own class to register as a provider.
 */
package com.evtedex.commcon.widget;

import androidx.core.content.FileProvider;

public class MineFileProvider extends FileProvider {

}
