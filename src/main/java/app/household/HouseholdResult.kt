/*
 * Reports success or failure for a household field, the only field type being person name;
 * failures carry a message.
 */
package app.household

sealed class HouseholdResult {
    enum class HouseholdFieldType { PERSON_NAME }
    data class HouseholdSuccess(private val fieldType: HouseholdFieldType):HouseholdResult()
    data class HouseholdFailure(private val fieldType: HouseholdFieldType,val message:String):HouseholdResult()
}
