/*
 * Lists the badge kinds that can be cleared, one for each count that parseBadges reads.
 */
package core.session

enum class ClearBadgeType {  
    HARMONY_CHATS,  
    MY_SUGGESTIONS,  
    ALL_SUGGESTIONS,  
    SURVEYS_CURRENT,  
    SURVEYS_RESULT,  
    RADIO,  
    PODCASTS,  
    EMPLOYEE_BENEFITS,  
    DISCOUNT,  
    PHOTO_GALLERY,  
    VACANCY,  
    NEWS,  
    WALLET,  
    CALENDAR
}
