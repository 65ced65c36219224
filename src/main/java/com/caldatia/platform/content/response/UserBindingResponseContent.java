/*
 * A binding answer: only the state, with no data.
 */
package com.caldatia.platform.content.response;

public class UserBindingResponseContent extends ResponseContentBase {
}
