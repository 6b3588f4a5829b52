/*
 * Plain FileProvider subclass that adds no behaviour of its own.
 */
package com.dradalin.chatsdk.lib

import androidx.core.content.FileProvider

class AsappFileProvider : FileProvider()
