// Stand-in for WuKongAnimation's ActionData (not served): the description of one animation action.
package com.wukonganimation.action

class ActionData {
    var type: String = ""
}
