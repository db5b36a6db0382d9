// Stand-in for the engagement SDK's user, not the real SDK. Written from the calls in com.braze.
package com.braze

class BrazeUser(var userId: String)
