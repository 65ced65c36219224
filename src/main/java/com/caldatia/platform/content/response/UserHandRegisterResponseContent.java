/*
 * A hand register's answer: only the state, with no data.
 */
package com.caldatia.platform.content.response;

public class UserHandRegisterResponseContent extends ResponseContentBase {
}
