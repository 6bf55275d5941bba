public class MultipleTable {
	int base0;
	int unit;
	int twiceUnit;
	int tripleUnit;
	int quadUnit;
	int quintupleUnit;
	int offsetZero;
	int unitCopy;
	int doubleUnitCopy;
	int nil;

	/**
	 * Fills successive multiples of base; for example base 7 gives 7, 14, 21, 28 and 35.
	 */
	MultipleTable(int base) {
		this.base0 = 0;
		this.unit = base;
		this.twiceUnit = base << 1;
		this.tripleUnit = base * 3;
		this.quadUnit = base << 2;
		this.quintupleUnit = base * 5;
		this.offsetZero = 0;
		this.unitCopy = base;
		this.doubleUnitCopy = base << 1;
		this.nil = 0;
	}

	/**
	 * Leaves every field at zero.
	 */
	public MultipleTable() {
	}
}
