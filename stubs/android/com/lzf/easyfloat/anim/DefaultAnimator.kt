// Small working replacement of EasyFloat (com.lzf.easyfloat, not served): floats show without animation.
package com.lzf.easyfloat.anim

class DefaultAnimator
