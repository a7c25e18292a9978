// Small working replacement of EasyFloat (com.lzf.easyfloat, not served).
package com.lzf.easyfloat.enums

enum class SidePattern { RESULT_HORIZONTAL }
