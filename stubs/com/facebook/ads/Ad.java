// Stand-in for the Audience Network SDK, which is not served here: an ad that listeners are told about.
package com.facebook.ads;

public interface Ad
{
}
