/*
 * HTTP constants; BASE_URL is built from DOMAIN_NAME at compile time.
 */
package com.dc.livesocial.base.http

object HttpConfig {

    const val APP_ID =1

    const val DOMAIN_NAME ="api.example"

    const val BASE_URL = "https://$DOMAIN_NAME/"


    const val CODE_SERVER_SUCCESS =1
}
