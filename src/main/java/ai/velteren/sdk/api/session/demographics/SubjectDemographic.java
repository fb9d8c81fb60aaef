package ai.velteren.sdk.api.session.demographics;

/**
 * The measured person's sex, age in years and weight in kg (each may be null).
 */
public final class SubjectDemographic {
    public final String sex;
    public final Double age;
    public final Double weight;

    public SubjectDemographic(String sex, Double age, Double weight) {
        this.sex = sex;
        this.age = age;
        this.weight = weight;
    }

    public Double getAge() {
        return age;
    }

    public Double getWeight() {
        return weight;
    }
}
