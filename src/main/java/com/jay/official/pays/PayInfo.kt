package com.jay.official.pays

/**
 * Marks the payment data one PayProvider accepts.
 */
interface PayInfo
