// Stand-in for the Bigo SDK's load error.
package sg.bigo.ads.api

class AdError(val code: Int, val message: String)
